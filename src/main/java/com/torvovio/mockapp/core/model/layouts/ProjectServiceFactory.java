package com.torvovio.mockapp.core.model.layouts;

import android.content.Context;

public class ProjectServiceFactory {
    private static ProjectService service;

    public static ProjectService getInstance(Context context) {
        if (service == null) {
            service = new ProjectServiceImpl(context);
        }
        return service;
    }

    public static void init(Context context, String filename) {
        service = new ProjectServiceImpl(context, filename);
    }

}
