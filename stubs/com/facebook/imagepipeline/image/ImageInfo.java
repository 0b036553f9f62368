// Stands in for Fresco's com.facebook.imagepipeline.image.ImageInfo (Fresco is served only as an AAR).
package com.facebook.imagepipeline.image;

public interface ImageInfo {
}
