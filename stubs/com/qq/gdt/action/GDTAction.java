/*
 * Stand-in for Tencent GDT's user-action reporting SDK, com.qq.gdt.action.GDTAction.
 * Only the call the SDK makes is here: logAction(type, params). Nothing is sent anywhere; each
 * action is recorded in memory, in the order told, so a run can see what was reported.
 */
package com.qq.gdt.action;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class GDTAction {

    /** Each reported action: its type and the parameters it carried. */
    public static final class Action {
        public final String type;
        public final JSONObject params;

        Action(String type, JSONObject params) {
            this.type = type;
            this.params = params;
        }
    }

    private static final List<Action> ACTIONS = new ArrayList<>();

    public static synchronized void logAction(String type, JSONObject params) {
        ACTIONS.add(new Action(type, params));
    }

    /** What has been reported so far. */
    public static synchronized List<Action> loggedActions() {
        return new ArrayList<>(ACTIONS);
    }
}
