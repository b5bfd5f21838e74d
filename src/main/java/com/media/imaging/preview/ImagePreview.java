package com.media.imaging.preview;

/** The image preview's sources. */
public class ImagePreview {

    /** Where the previewed image comes from: a content Uri, a web URL or a drawable resource id. */
    public enum ImageType { URI, URL, RES }
}
