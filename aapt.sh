#!/usr/bin/env bash
# Called by Maven in generate-sources: puts each AAR's classes where javac and surefire look, makes R
# and the resource apk with Debian's aapt, and the certificate the web hosts' stand-in serves.
set -eu
t=target
mkdir -p $t/aars $t/classes/com/android/tools $t/generated-sources/r $t/assets
res=() packages=()
for aar in $(tr ':' ' ' < $t/aars.txt); do
  d=$t/aars/$(basename "$aar" .aar)
  [ -d "$d" ] || unzip -qo "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d $t/classes
  done
  [ -d "$d/res" ] && res+=(-S "$d/res")
  package=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)
  [ -f "$d/R.txt" ] && [ "$package" != androidx.cardview ] && packages+=("$package")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r -F $t/resources.ap_ \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"
cat > $t/classes/com/android/tools/test_config.properties <<END
android_resource_apk=$PWD/$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/$t/assets
android_custom_package=com.cyrono.games
END
[ -f $t/hosts.p12 ] || keytool -genkeypair -alias hosts -keyalg RSA -validity 3650 -dname CN=hosts.example \
  -ext SAN=dns:downloads.example,dns:roms-cdn.example,dns:files.arcade-mirror.example \
  -storetype PKCS12 -keystore $t/hosts.p12 -storepass standin -keypass standin
