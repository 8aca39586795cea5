package com.solnevik.wnl.alarm.event;

import com.solnevik.wnl.alarm.data.Media;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * An attachment for the entry being edited. type: 1 photos, 2 note, 3 address, 4 recordings
 * (AlarmAddBaseFragment.refreshUiByAnnex reads the fields of its type).
 */
public class AnnexEvent {

    public int type;

    public List<Media> medias;

    public String content;

    public String addressName;

    public String address;

    public String latitude;

    public String longitude;

    /** Photos taken or picked: one photo media per file. */
    public static AnnexEvent postEventForMedia(List<String> paths) {
        AnnexEvent event = new AnnexEvent();
        event.type = 1;
        event.medias = new ArrayList<>();
        for (String path : paths) {
            event.medias.add(newMedia(1, path));
        }
        return event;
    }

    public static AnnexEvent postEventForMedia(String path) {
        return postEventForMedia(Collections.singletonList(path));
    }

    /** A finished recording. */
    public static AnnexEvent postEventForRecorder(String path) {
        AnnexEvent event = new AnnexEvent();
        event.type = 4;
        event.medias = new ArrayList<>();
        event.medias.add(newMedia(2, path));
        return event;
    }

    /** A new local file, not yet uploaded; the entry's uuid is set when it is saved. */
    private static Media newMedia(int mediaType, String path) {
        Media media = new Media();
        media.mediaType = mediaType;
        media.filePath = path;
        media.mediaUuid = UUID.randomUUID().toString().replace("-", "");
        // Its keys on the file server, also its file names in the media cache: the photo and its
        // thumbnail, or the recording (which has no thumbnail).
        media.url = media.mediaUuid + (mediaType == 2 ? ".mp3" : ".jpg");
        media.thumbnailUrl = mediaType == 2 ? null : media.mediaUuid + "_s.jpg";
        media.createTime = System.currentTimeMillis();
        return media;
    }
}
