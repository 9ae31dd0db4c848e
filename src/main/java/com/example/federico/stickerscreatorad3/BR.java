/*
 * Integer ids for bindable property names, matching the id-to-name table kept in
 * DataBinderMapperImpl.
 */
package com.example.federico.stickerscreatorad3;

public class BR {
  public static final int _all = 0;

  public static final int author = 1;

  public static final int fullSize = 2;

  public static final int pack = 3;

  public static final int packModel = 4;

  public static final int previewImageIndex = 5;
}
