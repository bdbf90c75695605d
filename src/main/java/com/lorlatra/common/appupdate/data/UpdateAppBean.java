package com.lorlatra.common.appupdate.data;

/**
 * The update as the game receives it (field names as in its JSON): the dialog's style and banner,
 * whether it is forced, and the constraint that decides what the dialog's left button does.
 */
public class UpdateAppBean extends UpdateApp {
    private int constraint;
    private Info info;
    private Control control;

    public int isConstraint() {
        return constraint;
    }

    public Info getInfo() {
        return info;
    }

    public Control getControl() {
        return control;
    }

    public static class Info {
        private int alert_style;
        private String app_update_bg_url;

        public int getAlert_style() {
            return alert_style;
        }

        public String getApp_update_bg_url() {
            return app_update_bg_url;
        }
    }

    public static class Control {
        private int force_update;

        public int isForce_update() {
            return force_update;
        }
    }
}
