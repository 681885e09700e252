/*
 * Fetches YouTube search results and playlist items as YTVideoItem pages through the YouTube Data
 * API client. The constructor builds the client, and then searchInit must run before search,
 * showChannel or setSearchOrder, and playlistInit before showPlaylist, because these use the query
 * objects that the init methods create. The search query is reused, so a channel, an order or
 * keywords set on it stay in place for later calls until they are overwritten. Both fetch paths
 * store the response's next-page token in the shared mNextPageToken, which holds the token of
 * whichever call finished last.
 */
package com.nordafen.activities.youtube;

import android.content.Context;
import android.util.Log;

import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.PlaylistItem;
import com.google.api.services.youtube.model.PlaylistItemListResponse;
import com.google.api.services.youtube.model.ResourceId;
import com.google.api.services.youtube.model.SearchListResponse;
import com.google.api.services.youtube.model.SearchResult;
import com.google.api.services.youtube.model.Thumbnail;
import com.nordafen.utils.SagedPref;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class YTYoutubeConnector {

    public static final String PACKAGENAME = "com.nordafen";
    /**
     * Sent as the X-Android-Cert header together with the package name on every request.
     */
    public static final String SHA1 = "YOUR_APP_CERT_SHA1";


    public static final String YOUTUBE_API_KEY = "YOUR_YOUTUBE_API_KEY";

    /**
     * Page size asked of the API for both searches and playlists.
     */
    private static final int MAXRESULTS =  25;


    public String mNextPageToken;

    private YouTube youtube;
    private YouTube.Search.List query;
    private YouTube.PlaylistItems.List qPlaylist;

    /**
     * The API root URL can be overridden by a saved preference, and it falls back to the client
     * library's default.
     */
    public YTYoutubeConnector(Context context){
        youtube = new YouTube.Builder(new NetHttpTransport(), new JacksonFactory(), new HttpRequestInitializer() {
            @Override
            public void initialize(HttpRequest request) throws IOException {
                request.getHeaders().set("X-Android-Package", PACKAGENAME);
                request.getHeaders().set("X-Android-Cert", SHA1);
            }
        }).setRootUrl(SagedPref.Get(context).getString("PREF_YT_API_ROOT_URL", YouTube.DEFAULT_ROOT_URL))
                .setApplicationName("SearchYoutube").build();
    }

    public void searchInit() {
        try{
            query = youtube.search().list("id,snippet");

            query.setKey(YOUTUBE_API_KEY);
            query.setOrder("date");
            query.setType("video");
            // The field mask limits the response to the video id, title, description, the high
            // thumbnail URL and the next-page token.
            query.setFields("items(id/kind,id/videoId,snippet/title,snippet/description,snippet/thumbnails/high/url),nextPageToken");
        }
        catch(IOException e){
            e.printStackTrace();
            Log.d("YC", "Could not searchInit initialize: "+ e);
        }
    }

    public void playlistInit() {
        try{
            qPlaylist = youtube.playlistItems().list("id,snippet");
            qPlaylist.setKey(YOUTUBE_API_KEY);
        }
        catch(IOException e){
            e.printStackTrace();
            Log.d("YC", "Could not playlistInit initialize: "+ e);
        }
    }

    /**
     * Sets the channel and order on the shared search query, and they stay in place for later
     * calls to search.
     */
    public List<YTVideoItem> showChannel(String sChannelId, String sKeywords, String sOrder, String nextPageToken) {

        query.setChannelId(sChannelId);
        query.setOrder(sOrder);

        return search(sKeywords, nextPageToken);
    }

    public void setSearchOrder(String sOrder) {
        query.setOrder(sOrder);
    }

    /**
     * Returns null when the request fails or the response has no items; otherwise only video
     * results that have a high or a default thumbnail are kept.
     */
    public List<YTVideoItem> search(String keywords, String nextPageToken){
        YTVideoItem newVideo;
        List<YTVideoItem> YTVitems;

        query.setQ(keywords);
        query.setPageToken(nextPageToken);
        query.setMaxResults((long) MAXRESULTS);

        try{
            SearchListResponse response = query.execute();

            mNextPageToken = response.getNextPageToken();


            List<SearchResult> results = response.getItems();

            YTVitems = new ArrayList<>();

            if (results != null) {
                ResourceId rId;
                Thumbnail thumbnail;

                int iVideoCount = 0;

                for (SearchResult result : results) {
                    rId = result.getId();

                    if (rId.getKind().equals("youtube#video")) {
                        thumbnail = result.getSnippet().getThumbnails().getHigh();
                        if(thumbnail == null) {
                            thumbnail = result.getSnippet().getThumbnails().getDefault();
                        }

                        if(thumbnail == null) {
                            continue;
                        }

                        newVideo = new YTVideoItem();
                        // idxVid counts only kept videos and restarts at 0 on each page, so it is
                        // the position within this page and not within the whole list.
                        newVideo.setVidIdx(iVideoCount++);
                        newVideo.setId(result.getId().getVideoId());
                        newVideo.setTitle(result.getSnippet().getTitle());
                        newVideo.setDescription(result.getSnippet().getDescription());
                        newVideo.setThumbnailURL(thumbnail.getUrl());
                        // The API responses here carry no duration, so every item gets "00:00".
                        newVideo.setLength("00:00");

                        YTVitems.add(newVideo);

                        System.out.println(" Video Id" + rId.getVideoId());
                        System.out.println(" Title: " + result.getSnippet().getTitle());
                        System.out.println(" Thumbnail: " + thumbnail.getUrl());
                        System.out.println(" Description: " + result.getSnippet().getDescription());
                        System.out.println("\n-------------------------------------------------------------\n");
                    }
                }

                return YTVitems;
            }

        }
        catch(IOException e){
            e.printStackTrace();
            Log.d("YC", "Could not search: "+e);

        }
        return null;
    }



    /**
     * Returns null on a failed request or a null response, but an empty list when the response has
     * no items.
     */
    public List<YTVideoItem> showPlaylist(String sId, String nextPageToken) {
        YTVideoItem newVideo;
        List<YTVideoItem> YTVitems;

        qPlaylist.setPlaylistId(sId);
        qPlaylist.setPageToken(nextPageToken);
        qPlaylist.setMaxResults((long) MAXRESULTS);

        try{
            PlaylistItemListResponse response = qPlaylist.execute();

            if(response == null)
                return null;

            mNextPageToken = response.getNextPageToken();

            YTVitems = new ArrayList<>();

            List<PlaylistItem> results = response.getItems();

            if (results != null) {
                ResourceId rId;
                Thumbnail thumbnail;

                int iVideoCount = 0;

                for (PlaylistItem result : results) {
                    // The playlist entry's own id is not the video's, so the video id comes from
                    // the snippet's resource id.
                    rId = result.getSnippet().getResourceId();

                    if (rId.getKind().equals("youtube#video")) {
                        // Entries without a thumbnail set are skipped before the high, then
                        // default, thumbnail lookup.
                        if(result.getSnippet().getThumbnails() == null) {
                            continue;
                        }
                        thumbnail = result.getSnippet().getThumbnails().getHigh();
                        if(thumbnail == null) {
                            thumbnail = result.getSnippet().getThumbnails().getDefault();
                        }

                        if(thumbnail == null) {
                            continue;
                        }

                        newVideo = new YTVideoItem();
                        newVideo.setVidIdx(iVideoCount++);
                        newVideo.setId(rId.getVideoId());
                        newVideo.setTitle(result.getSnippet().getTitle());
                        newVideo.setDescription(result.getSnippet().getDescription());
                        newVideo.setThumbnailURL(thumbnail.getUrl());
                        newVideo.setLength("00:00");

                        YTVitems.add(newVideo);
                    }
                }
            }

            return YTVitems;
        }
        catch(IOException e){
            e.printStackTrace();
            Log.d("YC", "Could not showPlaylist: "+e);

        }
        return null;
    }
}
