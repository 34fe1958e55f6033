// Stands in for de.idnow.core.IDnowConfig (IDnow AutoIdent Android SDK, not served by any registry).
package de.idnow.core;

public final class IDnowConfig {
    private IDnowConfig() {
    }

    public static final class Builder {
        private Builder() {
        }

        public static Builder getInstance() {
            return new Builder();
        }

        public IDnowConfig build() {
            return new IDnowConfig();
        }
    }
}
