package com.torvovio.mockapp.core.model.layouts;

import com.torvovio.mockapp.core.model.props.PropModel;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PropEventChangePropValue {

    public enum Anim {
        NONE,
        FAST,
        MEDIUM,
        SLOW
    }

    @JsonProperty("viewIdPath")
    private String viewIdPath;

    @JsonProperty("prop")
    private PropModel propModel;

    @JsonProperty("value")
    @JsonTypeInfo(
            use = JsonTypeInfo.Id.CLASS,
            include = JsonTypeInfo.As.PROPERTY,
            property = "@class"
    )
    private Object value;

    @JsonProperty("animate")
    private Anim animate;

    public PropEventChangePropValue() {
    }

    public PropEventChangePropValue(String viewIdPath) {
        this.viewIdPath = viewIdPath;
    }

    @Override
    protected PropEventChangePropValue clone() {
        PropEventChangePropValue newEv = new PropEventChangePropValue(viewIdPath);
        newEv.propModel = propModel;
        newEv.value = value;
        newEv.animate = animate;

        return newEv;
    }

    public String getViewIdPath() {
        return viewIdPath;
    }

    public void setViewIdPath(String viewIdPath) {
        this.viewIdPath = viewIdPath;
    }

    public PropModel getPropModel() {
        return propModel;
    }

    public void setPropModel(PropModel propModel) {
        this.propModel = propModel;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public int getValueAsInt() {
        if (!(value instanceof Integer)) {
            return 0;
        }
        return (int) value;
    }

    public Boolean getValueAsBoolean() {
        if (!(value instanceof Boolean)) {
            return false;
        }
        return (boolean) value;
    }

    public <T> T getValueAs(Class<T> T) {
        if (value == null || !T.isAssignableFrom(value.getClass())) {
            return null;
        }
        return (T) value;
    }

    public Anim getAnimate() {
        return animate;
    }

    public void setAnimate(Anim animate) {
        this.animate = animate;
    }

    public boolean needAnimation() {
        return animate != null && animate != Anim.NONE;
    }

}
