/*
 * Holds one YouTube video's id, title, description, thumbnail URL, list index and length in
 * seconds; setLength turns a clock string into seconds.
 */
package com.nordafen.activities.youtube;

public class YTVideoItem {
    private int     idxVid;
    private String  id;
    private String  title;
    private String  description;
    private String  thumbnailURL;
    private int     length;     // seconds, 0 = unknown

    public int getidxVid() { return idxVid; }
    public void setVidIdx(int idx) { idxVid = idx; }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }

    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }

    public String getThumbnailURL() { return thumbnailURL; }
    public void setThumbnailURL(String thumbnailURL) { this.thumbnailURL = thumbnailURL; }

    public int getLength() { return length; }

    // "m:ss" or "h:mm:ss"; anything else gives 0
    public void setLength(String sLength) {
        int iSecs = 0;
        try {
            // Each part multiplies the running total by 60 before adding: "1:02:03" gives ((1 *
            // 60) + 2) * 60 + 3 = 3723, "4:05" gives 245 and a lone "90" gives 90.
            for (String s : sLength.trim().split(":")) iSecs = iSecs * 60 + Integer.parseInt(s.trim());
        } catch (Exception e) {
            // A null string or a non-number part leaves length at 0.
            iSecs = 0;
        }
        length = iSecs;
    }

    public void setLengthWithNumberString(String sSeconds) {
        try {
            length = Integer.parseInt(sSeconds.trim());
        } catch (Exception e) {
            length = 0;
        }
    }
}
