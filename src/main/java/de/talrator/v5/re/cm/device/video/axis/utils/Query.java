package de.talrator.v5.re.cm.device.video.axis.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * A CGI request: a target path (or URL) and its parameters in the order they were added.
 * toString renders "target?name=value&name=value", or the target alone when no parameter is set.
 * Values are appended as given; callers encode them where needed.
 */
public class Query {

    private String target;

    private final List<Parameter> params = new ArrayList<>();

    public Query() {
        this(null);
    }

    public Query(String target) {
        this.target = target;
    }

    protected void setTarget(String target) {
        this.target = target;
    }

    protected void addParam(Parameter param) {
        params.add(param);
    }

    @Override
    public String toString() {
        final StringBuilder ret = new StringBuilder(target == null ? "" : target);
        for (int i = 0; i < params.size(); i++) {
            ret.append(i == 0 ? '?' : '&');
            ret.append(params.get(i).name).append('=').append(params.get(i).value);
        }
        return ret.toString();
    }

    /**
     * One name=value pair of a query.
     */
    public static class Parameter {

        private final String name;

        private final String value;

        public Parameter(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }

    /**
     * Builds a query from a target and parameters without a query subclass.
     */
    public static class Builder {

        private final Query query = new Query();

        public Builder setTarget(String target) {
            query.setTarget(target);
            return this;
        }

        public Builder addParam(String name, String value) {
            query.addParam(new Parameter(name, value));
            return this;
        }

        public Query build() {
            return query;
        }
    }
}
