package com.obvoto.careasy.organaffairs.beans;

/**
 * Asks the main screen to open a page of its Flutter side: jumpType says which ("news_jump",
 * "to_show_me", "function_jump"), params what to open, title the page's title. The main screen
 * hands the event on as JSON.
 */
public class OrganNewsJumpEvent {

    private String params;
    private String title;
    private String jumpType;

    public OrganNewsJumpEvent(String params, String title, String jumpType) {
        this.params = params;
        this.title = title;
        this.jumpType = jumpType;
    }

    public String getParams() {
        return params;
    }

    public String getTitle() {
        return title;
    }

    public String getJumpType() {
        return jumpType;
    }
}
