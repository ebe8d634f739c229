/*
 * Bundles five one-argument functions in one class, and the code fixed at construction selects
 * which conversion apply performs on its input.
 */
package androidx.media3.exoplayer.source;

import android.os.Bundle;

import androidx.media3.common.TrackGroup;
import androidx.media3.extractor.Extractor;

import com.google.common.base.Function;

public final class l_2 implements Function {
    public final int a;

    public l_2(int type) {
        this.a = type;
    }

    @Override // com.google.common.base.Function
    public final Object apply(Object input) {
        switch (this.a) {
            case 0:
                return MergingMediaPeriod.a((MediaPeriod) input);
            case 1:
                return BundledExtractorsAdapter.a((Extractor) input);
            case 2:
                return TrackGroupArray.a((TrackGroup) input);
            // Code 3 and the default are inverses: a TrackGroup becomes a Bundle, and a Bundle is
            // rebuilt into a TrackGroup.
            case 3:
                return ((TrackGroup) input).toBundle();
            default:
                return TrackGroup.fromBundle((Bundle) input);
        }
    }
}
