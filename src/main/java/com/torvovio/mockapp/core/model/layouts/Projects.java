package com.torvovio.mockapp.core.model.layouts;

import com.torvovio.mockapp.core.StringUtils;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Projects {

    @JsonProperty
    List<ProjectModel> projectModels;

    @JsonCreator
    public Projects(@JsonProperty("projectModels") List<ProjectModel> projectModels
    ) {
        this.projectModels = projectModels;
    }

    public ProjectModel findById(String id) {
        if (projectModels == null) {
            return null;
        }
        for (ProjectModel pm : projectModels) {
            if (StringUtils.equals(pm.getId(), id)) {
                return pm;
            }
        }

        return null;
    }

    public ProjectModel findByName(String name) {
        if (projectModels == null) {
            return null;
        }
        for (ProjectModel pm : projectModels) {
            if (StringUtils.equals(pm.getName(), name)) {
                return pm;
            }
        }
        return null;
    }

    public void removeById(String id) {
        if (projectModels == null) {
            return;
        }

        for (ProjectModel model : projectModels) {
            if (StringUtils.equals(model.getId(), id)) {
                projectModels.remove(model);
                break;
            }
        }
    }

    public void removeByName(String name) {
        if (projectModels == null) {
            return;
        }

        for (ProjectModel model : projectModels) {
            if (StringUtils.equals(model.getName(), name)) {
                projectModels.remove(model);
                break;
            }
        }
    }

}
