/*
 * Connects a host object to the platform's accessibility node provider API. The no-argument
 * constructor builds a FocusProvider bound to this host, and that provider forwards node creation,
 * actions and focus lookup to getNodeInfo, performAction2 and getFocusedNode. Here those three
 * return null or false, so real nodes and actions come only from overriding them. Compat nodes are
 * unwrapped to framework AccessibilityNodeInfo objects, and null passes through as null.
 */
package unnamed;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import java.util.List;
import java.util.Objects;

public class AccessibilityProviderHost {
    /**
     * Holds either the FocusProvider built for this host or whatever object the second constructor
     * is given, and is never reassigned.
     */
    public final Object provider;

    public AccessibilityProviderHost() {
        this.provider = new FocusProvider(this);
    }

    /**
     * The object is stored as given, so calls made on it reach this host's methods only if that
     * object forwards them itself.
     */
    public AccessibilityProviderHost(Object obj) {
        this.provider = obj;
    }

    public static class ProviderBridge extends AccessibilityNodeProvider {

        public final AccessibilityProviderHost host;

        public ProviderBridge(AccessibilityProviderHost accessibilityProviderHost) {
            this.host = accessibilityProviderHost;
        }

        @Override
        public AccessibilityNodeInfo createAccessibilityNodeInfo(int virtualViewId) {
            androidx.core.view.accessibility.AccessibilityNodeInfoCompat nodeInfo = this.host.getNodeInfo(virtualViewId);
            // A null compat node from the host is returned as null instead of being unwrapped.
            return nodeInfo == null ? null : nodeInfo.unwrap();
        }

        @Override
        public List<AccessibilityNodeInfo> findAccessibilityNodeInfosByText(String text, int virtualViewId) {
            // Only the host reference is checked; no search happens, so the result is always null.
            Objects.requireNonNull(this.host);
            return null;
        }

        @Override
        public boolean performAction(int virtualViewId, int action, Bundle arguments) {
            return this.host.performAction2(virtualViewId, action, arguments);
        }
    }

    public androidx.core.view.accessibility.AccessibilityNodeInfoCompat getNodeInfo(int virtualViewId) {
        return null;
    }

    public androidx.core.view.accessibility.AccessibilityNodeInfoCompat getFocusedNode(int focusId) {
        return null;
    }

    public boolean performAction2(int virtualViewId, int action, Bundle arguments) {
        return false;
    }

    /**
     * Adds focus lookup to the bridge by passing the requested focus type to the host's
     * getFocusedNode.
     */
    public static class FocusProvider extends ProviderBridge {

        public FocusProvider(AccessibilityProviderHost accessibilityProviderHost) {
            super(accessibilityProviderHost);
        }

        @Override
        public AccessibilityNodeInfo findFocus(int focus) {
            androidx.core.view.accessibility.AccessibilityNodeInfoCompat nodeInfo = host.getFocusedNode(focus);
            return nodeInfo == null ? null : nodeInfo.unwrap();
        }
    }
}
