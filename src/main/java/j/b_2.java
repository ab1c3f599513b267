/*
 * A w1 subclass with two modes, chosen by the constructor and stored in p. Mode 0 wraps an
 * ActionMenuItemView and mode 1 wraps a k.i_2 button. b() reaches an x_2 helper through the
 * wrapped view and returns helper.a(), or null if any link is missing. c() and d() act through the
 * same chain, and mode 0 leaves d() to w1.
 */
package j;

import android.view.View;

import androidx.appcompat.view.menu.ActionMenuItemView;

import k.w1;

public final class b_2 extends w1 {
    /**
     * 0 means q is an ActionMenuItemView and 1 means q is a k.i_2. Every override switches on this
     * value.
     */
    public final int p;
    public final View q;

    public b_2(ActionMenuItemView view) {
        super((View)view);
        this.p = 0;
        this.q = (View) view;
    }

    public b_2(k.i_2 overflowMenuButton, k.i_2 overflowMenuButton2) {
        // super receives the second argument while q keeps the first.
        super((View)overflowMenuButton2);
        this.p = 1;
        this.q = (View) overflowMenuButton;
    }

    @Override
    public final d0_2 b() {
        switch (this.p) {
            case 0:
                {
                    ActionMenuItemView view = (ActionMenuItemView)this.q;
                    // A null callback or null helper makes b() return null.
                    c_2 callback = view.s;
                    d0_2 popup = null;
                    if (callback != null) {
                        k.g popupCallback = (k.g)callback;
                        x_2 helper = popupCallback.a.z;
                        if (helper != null) {
                            popup = helper.a();
                        }
                    }
                    return popup;
                }
            default:
                {
                    k.i_2 overflowMenuButton = (k.i_2)this.q;
                    k.j_2 overflowMenuPopup = overflowMenuButton.j;
                    x_2 helper = overflowMenuPopup.y;
                    return helper == null ? null : helper.a();
                }
        }
    }

    @Override
    public final boolean c() {
        switch (this.p) {
            case 0:
                {
                    ActionMenuItemView view = (ActionMenuItemView)this.q;
                    l_2 menuPresenter = view.q;
                    d0_2 popup;
                    // Returns true only when the presenter's c accepts view.n and the popup's b()
                    // returns true. Otherwise it returns false.
                    if (menuPresenter != null && menuPresenter.c(view.n)) {
                        popup = this.b();
                        if (popup != null && popup.b()) {
                            return true;
                        }
                    }

                    return false;
                }
            default:
                {
                    k.i_2 overflowMenuButton = (k.i_2)this.q;
                    k.j_2 overflowMenuPopup = overflowMenuButton.j;
                    // In mode 1 it always returns true after calling l().
                    overflowMenuPopup.l();
                    return true;
                }
        }
    }

    @Override
    public boolean d() {
        switch (this.p) {
            case 1:
                {
                    k.i_2 overflowMenuButton = (k.i_2)this.q;
                    k.j_2 overflowMenuPopup = overflowMenuButton.j;
                    // Returns false while A is set. Otherwise it calls c() on the popup and
                    // returns true.
                    if (overflowMenuPopup.A != null) {
                        return false;
                    } else {
                        overflowMenuPopup.c();
                        return true;
                    }
                }
            default:
                return super.d();
        }
    }
}
