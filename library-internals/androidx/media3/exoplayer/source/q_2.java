/*
 * Combines a Consumer, whose code picks between a SampleQueue hook and a SpannedData hook, with a
 * ProgressiveMediaExtractor.Factory. The factory ignores the code and always delegates to the
 * MediaParser-based adapter.
 */
package androidx.media3.exoplayer.source;

import android.media.MediaParser;

import androidx.media3.common.util.Consumer;
import androidx.media3.exoplayer.analytics.PlayerId;

public final class q_2 implements Consumer, ProgressiveMediaExtractor.Factory {
    public final int a;

    public q_2(int type) {
        this.a = type;
    }

    public static long a(MediaParser.SeekPoint seekPoint) {
        return seekPoint.position;
    }

    /**
     * b only casts, so a value that is not a SeekPoint throws ClassCastException, and a then reads
     * the byte position field of the seek point.
     */
    public static MediaParser.SeekPoint b(Object value) {
        return (MediaParser.SeekPoint) value;
    }

    @Override // androidx.media3.common.util.Consumer
    public void accept(Object value) {
        switch (this.a) {
            case 0:
                SampleQueue.a((SampleQueue.SharedSampleMetadata) value);
                return;
            default:
                SpannedData.a(value);
                return;
        }
    }

    @Override // androidx.media3.exoplayer.source.ProgressiveMediaExtractor.Factory
    public ProgressiveMediaExtractor createProgressiveMediaExtractor(PlayerId playerId) {
        return MediaParserExtractorAdapter.a(playerId);
    }
}
