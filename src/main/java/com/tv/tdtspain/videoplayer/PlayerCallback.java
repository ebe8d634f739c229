/*
 * Interface with no members, so implementing it adds no methods to a class.
 */
package com.tv.tdtspain.videoplayer;

public interface PlayerCallback {
}
