/*
 * Contract for adding a span over a character range, and for reading back what the spans were
 * added to.
 */
package app.shared;

public interface SpanHandler {
    boolean applySpan(CharSequence source, int start, int end, EmojiMetadata metadata);

    Object getSnapshot();
}
