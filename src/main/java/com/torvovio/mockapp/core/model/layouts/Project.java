package com.torvovio.mockapp.core.model.layouts;

import com.torvovio.mockapp.core.StringUtils;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Project {

    @JsonProperty
    List<LayoutModel> layoutModels;

    @JsonProperty
    String mainLayoutId;

    @JsonProperty
    String id;

    @JsonCreator
    public Project(@JsonProperty("layoutModels") List<LayoutModel> layoutModels,
                   @JsonProperty("mainLayoutId") String mainLayoutId,
                   @JsonProperty("id") String id
    ) {
        this.layoutModels = layoutModels;
        this.mainLayoutId = mainLayoutId;
        this.id = id;
    }

    public LayoutModel findById(String id) {
        if (layoutModels != null) {
            for (LayoutModel lm : layoutModels) {
                if (StringUtils.equals(lm.getId(), id)) {
                    return lm;
                }
            }
        }

        return null;
    }

    public LayoutModel findByName(String name) {
        if (layoutModels != null) {
            for (LayoutModel lm : layoutModels) {
                if (StringUtils.equals(lm.getName(), name)) {
                    return lm;
                }
            }
        }

        return null;
    }

    public void removeById(String id) {
        if (layoutModels == null) {
            return;
        }
        for (LayoutModel layoutModel : layoutModels) {
            if (StringUtils.equals(layoutModel.getId(), id)) {
                layoutModels.remove(layoutModel);
                break;
            }
        }
    }

}
