/*
 * Passes its ProgramLink to BaseHolder; every instance shares one static OffsetTable.
 */
package app.shared;

public final class DefaultHolder extends BaseHolder {
    public static final OffsetTable timezoneOffsets = new OffsetTable();

    public DefaultHolder(ProgramLink program) {
        super(program);
    }
}
