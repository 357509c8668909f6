// Stand-in for com.zhihu.matisse.MimeType (Matisse image picker): only the types the app chooses.
package com.zhihu.matisse;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

public enum MimeType {
    BMP("bmp"),
    JPEG("jpg", "jpeg"),
    PNG("png");

    public final List<String> extensions;

    MimeType(String... extensions) {
        this.extensions = Arrays.asList(extensions);
    }

    public static Set<MimeType> of(MimeType type, MimeType... rest) {
        return EnumSet.of(type, rest);
    }
}
