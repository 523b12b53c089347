/*
 * Defines the client API that app code uses to record events and set profile values, and the types
 * plugins receive: connections, segments, the plugin lifecycle and an interaction's context.
 */
package com.elrifen;

import android.view.View;

import java.util.List;
import java.util.Map;

public interface ElriFenClient {

    void createEvent(String type, Map<String, String> properties);

    void setProfileValue(String property, String value);

    interface Connection {
        String getId();
    }

    interface Segment {
        String getId();
    }

    interface Plugin {
        void onLoad();

        void onDestroy();
    }

    interface InteractionContext {
        /**
         * Returns null for an id the interaction was not given.
         */
        Connection getConnection(String id);

        String getDialogueId();

        String getDialogueName();

        String getInteractionId();

        String getInteractionTypeId();

        String getName();

        Map<String, List<String>> getParameters();

        String getPluginType();

        String getPositionIdentifier();

        String getPositionName();

        View getView();
    }
}
