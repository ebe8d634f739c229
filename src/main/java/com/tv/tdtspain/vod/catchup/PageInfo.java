/*
 * Paging metadata read by Gson from a JSON page: page number, element and page totals, and first,
 * last, next and previous flags under their JSON names. No accessors are declared, so outside Gson
 * the values surface only through equals, hashCode and toString.
 */
package com.tv.tdtspain.vod.catchup;

import com.google.gson.annotations.SerializedName;

public final class PageInfo {
    @SerializedName(value = "first")
    private boolean first;
    @SerializedName(value = "hasNext")
    private boolean hasNext;
    @SerializedName(value = "hasPrevious")
    private boolean hasPrevious;
    @SerializedName(value = "last")
    private boolean last;
    @SerializedName(value = "pageNumber")
    private int pageNumber;
    @SerializedName(value = "totalElements")
    private int totalElements;
    @SerializedName(value = "totalPages")
    private int totalPages;

    @Override
    public final boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PageInfo)) {
            return false;
        }
        final PageInfo that = (PageInfo)other;
        // Value equality over all seven fields; checking them in a different order from their
        // declaration does not change the outcome.
        return this.totalElements == that.totalElements && this.totalPages == that.totalPages && this.pageNumber == that.pageNumber && this.hasNext == that.hasNext && this.hasPrevious == that.hasPrevious && this.first == that.first && this.last == that.last;
    }

    @Override
    public final int hashCode() {
        // 31-multiplier hash over the same seven fields, with booleans mapped to 1231 or 1237 as
        // Boolean.hashCode does; with every field zero or false the result is 38079808, and
        // overflow simply wraps.
        return (((((this.totalElements * 31 + this.totalPages) * 31 + this.pageNumber) * 31 + (this.hasNext ? 1231 : 1237)) * 31 + (this.hasPrevious ? 1231 : 1237)) * 31 + (this.first ? 1231 : 1237)) * 31 + (this.last ? 1231 : 1237);
    }

    @Override
    public final String toString() {
        // Lists the fields in the same order that equals and hashCode use.
        final StringBuilder sb = new StringBuilder("PageInfoa3media(totalElements=").append(totalElements).append(", totalPages=").append(totalPages).append(", pageNumber=");
        sb.append(pageNumber);
        sb.append(", hasNext=");
        sb.append(hasNext);
        sb.append(", hasPrevious=");
        sb.append(hasPrevious);
        sb.append(", first=");
        sb.append(first);
        sb.append(", last=");
        sb.append(last);
        sb.append(")");
        return sb.toString();
    }
}
