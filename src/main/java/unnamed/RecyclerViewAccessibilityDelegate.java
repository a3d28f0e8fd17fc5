/*
 * Routes accessibility for a RecyclerView and its item views. The outer delegate lets the platform
 * default act first. It then hands events, node info and unhandled actions to the layout manager,
 * unless isLayoutFrozen() is true or there is no layout manager. Its ItemDelegate, created in the
 * constructor and linked back to it, serves the item views: each callback goes to a delegate
 * registered for that view in a weak map, or else to the default. For items, node info and actions
 * consult the layout manager under the same frozen and null checks.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The accessibility delegate used by a RecyclerView; forwards events, node info and actions
 * to its layout manager.
 */
public class RecyclerViewAccessibilityDelegate extends ViewAccessibilityDelegate {

  public final RecyclerView recyclerView;

  /**
   * Item-level delegate; once the constructor ends this is never null and is bound to this outer
   * delegate.
   */
  public ItemDelegate itemDelegate;

  public RecyclerViewAccessibilityDelegate(RecyclerView recyclerView) {
    this.recyclerView = recyclerView;
    ItemDelegate itemDelegate = this.itemDelegate;
    if (itemDelegate != null) {
      this.itemDelegate = itemDelegate;
    } else {
      this.itemDelegate = new ItemDelegate(this);
    }
  }

  /**
   * Every layout-manager call in both delegates is gated on this; it returns recyclerView.M()
   * unchanged.
   */
  public boolean isLayoutFrozen() {
    return recyclerView.M();
  }

  @Override
  public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
    defaultDelegate.onInitializeAccessibilityEvent(host, event);
    // Checks the host passed in, not the recyclerView field, and skips the layout manager when the
    // host is some other kind of view.
    if (host instanceof RecyclerView && !isLayoutFrozen()) {
      final RecyclerView rv = (RecyclerView) host;
      if (rv.getLayoutManager() != null) {
        rv.getLayoutManager().l0(event);
      }
    }
  }

  @Override
  public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoWrapper info) {
    // The default delegate fills the underlying node first; the layout manager call after it
    // receives the same wrapper.
    defaultDelegate.onInitializeAccessibilityNodeInfo(host, info.nodeInfo);
    if (isLayoutFrozen()) {
      return;
    }
    final RecyclerView rv = recyclerView;
    if (rv.getLayoutManager() != null) {
      RecyclerView.m layoutManager = rv.getLayoutManager();
      RecyclerView owner = layoutManager.b_3;
      layoutManager.n0(owner.k, owner.q0, info);
    }
  }

  @Override
  public boolean performAccessibilityAction(View host, int action, Bundle args) {
    // An action the default path handles never reaches the layout manager; otherwise F0 decides
    // the result, or false is returned when frozen or without a layout manager.
    if (super.performAccessibilityAction(host, action, args)) {
      return true;
    }
    if (isLayoutFrozen() || recyclerView.getLayoutManager() == null) {
      return false;
    }
    RecyclerView.m layoutManager = recyclerView.getLayoutManager();
    final RecyclerView rv = layoutManager.b_3;
    return layoutManager.F0(rv.k, rv.q0, action, args);
  }

  /**
   * Delegate for the items of a RecyclerView; forwards to a per-view delegate when one is
   * registered.
   */
  public static class ItemDelegate extends ViewAccessibilityDelegate {

    public final RecyclerViewAccessibilityDelegate recyclerViewDelegate;

    /**
     * Keyed weakly by view, so a registration does not keep an item view from being collected;
     * views without an entry fall through to defaultDelegate.
     */
    public Map<View, ViewAccessibilityDelegate> delegates = new WeakHashMap<>();

    public ItemDelegate(RecyclerViewAccessibilityDelegate recyclerViewDelegate) {
      this.recyclerViewDelegate = recyclerViewDelegate;
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
      ViewAccessibilityDelegate delegate = delegates.get(host);
      if (delegate != null) {
        return delegate.dispatchPopulateAccessibilityEvent(host, event);
      } else {
        return defaultDelegate.dispatchPopulateAccessibilityEvent(host, event);
      }
    }

    @Override
    public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
      ViewAccessibilityDelegate delegate = delegates.get(host);
      if (delegate != null) {
        delegate.onInitializeAccessibilityEvent(host, event);
      } else {
        defaultDelegate.onInitializeAccessibilityEvent(host, event);
      }
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoWrapper info) {
      // With a frozen layout or no layout manager, only the default fills the node and any
      // registered delegate is skipped.
      if (recyclerViewDelegate.isLayoutFrozen()
          || recyclerViewDelegate.recyclerView.getLayoutManager() == null) {
        defaultDelegate.onInitializeAccessibilityNodeInfo(host, info.nodeInfo);
        return;
      }
      // The layout manager fills item info before the per-view or default delegate runs on the
      // same info.
      recyclerViewDelegate.recyclerView.getLayoutManager().o0(host, info);

      ViewAccessibilityDelegate delegate = delegates.get(host);
      if (delegate != null) {
        delegate.onInitializeAccessibilityNodeInfo(host, info);
      } else {
        defaultDelegate.onInitializeAccessibilityNodeInfo(host, info.nodeInfo);
      }
    }

    @Override
    public void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
      ViewAccessibilityDelegate delegate = delegates.get(host);
      if (delegate != null) {
        delegate.onPopulateAccessibilityEvent(host, event);
      } else {
        defaultDelegate.onPopulateAccessibilityEvent(host, event);
      }
    }

    @Override
    public boolean onRequestSendAccessibilityEvent(ViewGroup host, View child,
        AccessibilityEvent event) {
      // The lookup uses the host group, so a delegate registered for the group handles requests
      // coming from any of its children.
      ViewAccessibilityDelegate delegate = delegates.get(host);
      if (delegate != null) {
        return delegate.onRequestSendAccessibilityEvent(host, child, event);
      } else {
        return defaultDelegate.onRequestSendAccessibilityEvent(host, child, event);
      }
    }

    @Override
    public boolean performAccessibilityAction(View host, int action, Bundle args) {
      // Same gate as for node info, but the fallback here is super rather than defaultDelegate.
      if (recyclerViewDelegate.isLayoutFrozen()
          || recyclerViewDelegate.recyclerView.getLayoutManager() == null) {
        return super.performAccessibilityAction(host, action, args);
      }

      // A registered delegate replaces the super call; either way a true result stops here, and
      // otherwise the layout manager's G0 gives the answer.
      ViewAccessibilityDelegate delegate = delegates.get(host);
      if (delegate != null) {
        if (delegate.performAccessibilityAction(host, action, args)) {
          return true;
        }
      } else {
        if (super.performAccessibilityAction(host, action, args)) {
          return true;
        }
      }

      RecyclerView.m layoutManager = recyclerViewDelegate.recyclerView.getLayoutManager();
      RecyclerView.s recycler = layoutManager.b_3.k;
      return layoutManager.G0();
    }

    @Override
    public void sendAccessibilityEvent(View host, int eventType) {
      ViewAccessibilityDelegate delegate = delegates.get(host);
      if (delegate != null) {
        delegate.sendAccessibilityEvent(host, eventType);
      } else {
        defaultDelegate.sendAccessibilityEvent(host, eventType);
      }
    }

    @Override
    public void sendAccessibilityEventUnchecked(View host, AccessibilityEvent event) {
      ViewAccessibilityDelegate delegate = delegates.get(host);
      if (delegate != null) {
        delegate.sendAccessibilityEventUnchecked(host, event);
      } else {
        defaultDelegate.sendAccessibilityEventUnchecked(host, event);
      }
    }

    @Override
    public AccessibilityProviderHost getAccessibilityNodeProvider(View host) {
      // Unlike the other forwarding methods, an unregistered view falls back to super, not to
      // defaultDelegate.
      ViewAccessibilityDelegate delegate = delegates.get(host);
      if (delegate != null) {
        return delegate.getAccessibilityNodeProvider(host);
      } else {
        return super.getAccessibilityNodeProvider(host);
      }
    }
  }
}
