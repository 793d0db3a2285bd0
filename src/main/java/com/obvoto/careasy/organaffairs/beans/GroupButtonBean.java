/*
 * Describes one button by name and description, together with a list of RouterIds entries that
 * each carry their own name, router_id and description; all values stay null until their setters
 * are called.
 */
package com.obvoto.careasy.organaffairs.beans;

import java.util.List;

public class GroupButtonBean {
    private String name;//按钮名称
    private String description;//按钮描述
    private List<RouterIds> routerIds;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setRouterIds(List<RouterIds> routerIds) {
        this.routerIds = routerIds;
    }

    public List<RouterIds> getRouterIds() {
        return routerIds;
    }

    /**
     * Declared as a non-static inner class, so creating one in code needs an enclosing
     * GroupButtonBean instance, as in outer.new RouterIds().
     */
    public class RouterIds {
        private String name;
        private String router_id;
        private String description;

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setRouter_id(String router_id) {
            this.router_id = router_id;
        }

        public String getRouter_id() {
            return router_id;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getDescription() {
            return description;
        }
    }
}
