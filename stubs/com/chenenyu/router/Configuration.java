// Stand-in for the router library com.chenenyu.router (Configuration), which no registry serves.
package com.chenenyu.router;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Configuration {
    private final List<String> modules;
    private final boolean debuggable;

    private Configuration(Builder builder) {
        this.modules = Collections.unmodifiableList(new ArrayList<>(builder.modules));
        this.debuggable = builder.debuggable;
    }

    public List<String> getModules() {
        return modules;
    }

    public boolean isDebuggable() {
        return debuggable;
    }

    public static class Builder {
        private final List<String> modules = new ArrayList<>();
        private boolean debuggable;

        public Builder registerModules(String... names) {
            modules.addAll(Arrays.asList(names));
            return this;
        }

        public Builder setDebuggable(boolean debuggable) {
            this.debuggable = debuggable;
            return this;
        }

        public Configuration build() {
            return new Configuration(this);
        }
    }
}
