// Stand-in for Google's User Messaging Platform SDK (com.google.android.ump.ConsentRequestParameters),
// which the registry cannot serve. The app builds it with no options.
package com.google.android.ump;

import androidx.annotation.NonNull;

public class ConsentRequestParameters {
    ConsentRequestParameters(Builder builder) {
    }

    public static final class Builder {
        public Builder() {
        }

        @NonNull
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters(this);
        }
    }
}
