/*
 * Binds the new start screen's views to NewStartActivity's fields and sends clicks from eleven
 * buttons to the one onViewClicked handler; unbind undoes all of it. The constructor finds each
 * view by resource id under the source root, casts it into the activity's field, keeps its own
 * reference to that view and attaches a debouncing click listener. The bottomProtocol layout is
 * bound to a field but gets no listener. unbind may be called once per binding; it nulls the
 * activity's fields, then removes every listener through the retained views and drops them.
 */
package com.valrevia.sma_new.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevia.sma_new.R;

public class NewStartActivity_ViewBinding implements Unbinder {
    /**
     * Held so unbind can reach the activity's fields; once unbind sets it to null, a later call
     * fails the check in unbind.
     */
    private NewStartActivity target;

    /**
     * One retained reference per clickable view, kept apart from the activity's fields so unbind
     * can still remove the listeners after those fields have been nulled.
     */
    private View view2131296314;
    private View view2131296315;
    private View view2131296334;
    private View view2131296325;
    private View view2131296335;
    private View view2131296313;
    private View view2131296324;
    private View view2131296321;
    private View view2131296326;
    private View view2131296333;
    private View view2131296309;

    /**
     * Uses the window's decor view as the search root, so the activity's layout must already be
     * set before this runs or the required lookups fail.
     */
    public NewStartActivity_ViewBinding(NewStartActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each button follows the same three steps: find the required view, cast it into the
     * activity's field, then keep the view and attach the shared click listener.
     */
    public NewStartActivity_ViewBinding(final NewStartActivity target, View source) {
        this.target = target;

        // Reused for each lookup; findRequiredView fails with the given description, naming both
        // the field and the method, when the id is not in the hierarchy.
        View view;
        view = Utils.findRequiredView(source, R.id.bt_facebook, "field 'btFacebook' and method 'onViewClicked'");
        target.btFacebook = Utils.castView(view, R.id.bt_facebook, "field 'btFacebook'", Button.class);
        view2131296314 = view;
        // The debouncing listener drops clicks that arrive in quick succession, so a fast double
        // tap does not run onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Every button goes to the same handler and passes the clicked view, so
                // onViewClicked must tell the buttons apart by the view's id.
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_google, "field 'btGoogle' and method 'onViewClicked'");
        target.btGoogle = Utils.castView(view, R.id.bt_google, "field 'btGoogle'", Button.class);
        view2131296315 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_we_chat, "field 'btWeChat' and method 'onViewClicked'");
        target.btWeChat = Utils.castView(view, R.id.bt_we_chat, "field 'btWeChat'", Button.class);
        view2131296334 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_qq, "field 'btQq' and method 'onViewClicked'");
        target.btQq = Utils.castView(view, R.id.bt_qq, "field 'btQq'", Button.class);
        view2131296325 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_wei_bo, "field 'btWeiBo' and method 'onViewClicked'");
        target.btWeiBo = Utils.castView(view, R.id.bt_wei_bo, "field 'btWeiBo'", Button.class);
        view2131296335 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_email_login, "field 'btEmailLogin' and method 'onViewClicked'");
        target.btEmailLogin = Utils.castView(view, R.id.bt_email_login, "field 'btEmailLogin'", Button.class);
        view2131296313 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_phone_login, "field 'btPhoneLogin' and method 'onViewClicked'");
        target.btPhoneLogin = Utils.castView(view, R.id.bt_phone_login, "field 'btPhoneLogin'", Button.class);
        view2131296324 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_no_login, "field 'btNoLogin' and method 'onViewClicked'");
        target.btNoLogin = Utils.castView(view, R.id.bt_no_login, "field 'btNoLogin'", Button.class);
        view2131296321 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_register, "field 'btRegister' and method 'onViewClicked'");
        target.btRegister = Utils.castView(view, R.id.bt_register, "field 'btRegister'", Button.class);
        view2131296326 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_user_protocols, "field 'btUserProtocols' and method 'onViewClicked'");
        target.btUserProtocols = Utils.castView(view, R.id.bt_user_protocols, "field 'btUserProtocols'", Button.class);
        view2131296333 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_back, "field 'btBack' and method 'onViewClicked'");
        // The back button is cast to ImageButton, unlike the others, which are Button; if the
        // layout holds another type here, the cast fails during binding.
        target.btBack = Utils.castView(view, R.id.bt_back, "field 'btBack'", ImageButton.class);
        view2131296309 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // bottomProtocol has no click listener, so no reference to it is retained and unbind only
        // nulls the activity's field.
        target.bottomProtocol = Utils.findRequiredViewAsType(source, R.id.bottom_protocol, "field 'bottomProtocol'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        NewStartActivity target = this.target;
        // A second unbind, or one after the target was cleared, ends here instead of touching null
        // views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so even if a later step throws, a repeat call still hits the check above.
        this.target = null;

        target.btFacebook = null;
        target.btGoogle = null;
        target.btWeChat = null;
        target.btQq = null;
        target.btWeiBo = null;
        target.btEmailLogin = null;
        target.btPhoneLogin = null;
        target.btNoLogin = null;
        target.btRegister = null;
        target.btUserProtocols = null;
        target.btBack = null;
        target.bottomProtocol = null;

        // Listeners are removed through the retained views because the activity's fields were
        // nulled just above.
        view2131296314.setOnClickListener(null);
        view2131296314 = null;
        view2131296315.setOnClickListener(null);
        view2131296315 = null;
        view2131296334.setOnClickListener(null);
        view2131296334 = null;
        view2131296325.setOnClickListener(null);
        view2131296325 = null;
        view2131296335.setOnClickListener(null);
        view2131296335 = null;
        view2131296313.setOnClickListener(null);
        view2131296313 = null;
        view2131296324.setOnClickListener(null);
        view2131296324 = null;
        view2131296321.setOnClickListener(null);
        view2131296321 = null;
        view2131296326.setOnClickListener(null);
        view2131296326 = null;
        view2131296333.setOnClickListener(null);
        view2131296333 = null;
        view2131296309.setOnClickListener(null);
        view2131296309 = null;
    }
}
