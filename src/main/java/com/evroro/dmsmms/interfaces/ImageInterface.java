package com.evroro.dmsmms.interfaces;

import com.evroro.dmsmms.entities.Image;

/**
 * Photo thumbnails: open or delete.
 */
public interface ImageInterface {
    void onImageSelected(Image image);
    void onImageDelete(Image image);
}
