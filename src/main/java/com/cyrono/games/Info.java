/*
 * Plain record of four strings for one game: title, image address, download link and about text,
 * set by the constructor and replaceable through setters.
 */
package com.cyrono.games;

class Info
{

    String game_tittle;


    String image_url;


    String download_link;


    String about_txt;

    /**
     * Arguments are stored in the order given with no null or format checks, so callers must pass
     * title, image, link and text in that order.
     */
    public Info(String game_tittle, String image_url, String download_link, String about_txt)

    {

        this.game_tittle = game_tittle;

        this.image_url = image_url;

        this.download_link = download_link;

        this.about_txt = about_txt;

    }


    public String getGame_tittle()

    {

        return game_tittle;

    }


    public void setGame_tittle(String game_tittle)

    {

        this.game_tittle = game_tittle;

    }


    public String getImage_url()

    {

        return image_url;

    }


    public void setImage_url(String image_url)

    {

        this.image_url = image_url;

    }


    public String getDownload_link()

    {

        return download_link;

    }


    public void setDownload_link(String download_link)

    {

        this.download_link = download_link;

    }


    public String getAbout_txt()

    {

        return about_txt;

    }


    public void setAbout_txt(String about_txt)

    {

        this.about_txt = about_txt;

    }

}
