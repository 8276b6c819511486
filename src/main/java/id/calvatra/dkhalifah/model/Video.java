/*
 * Plain data holder for one quiz video with an empty constructor and a full one; the three string
 * fields are only stored and returned, with no checks, defaults or conversion applied.
 */
package id.calvatra.dkhalifah.model;

/**
 * A quiz video under the Video node; link holds the YouTube video id.
 */
public class Video {
    private String id, judul, link;

    public Video() {
    }

    public Video(String id, String judul, String link) {
        this.id = id;
        this.judul = judul;
        this.link = link;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getJudul() {
        return judul;
    }

    public void setJudul(String judul) {
        this.judul = judul;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
