/*
 * Holds typed references to the views of a debug menu layout whose root is a FrameLayout, so
 * callers reach each child without repeated lookups. The static bind method takes an already
 * inflated root, looks up every required child by resource id in a fixed order, and either passes
 * them all to the private constructor or throws a NullPointerException naming the first id it
 * could not find. After construction the fields never change, and getRoot returns the same root
 * that was passed to bind.
 */
package ellevex.android.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ellevex.android.views.PairedTextLayout;

import ellevex.android.R;

/**
 * Implements ViewBinding so generic code can get the layout root through getRoot; instances come
 * only from bind, because the constructor is private.
 */
public final class DebugMenuBinding implements ViewBinding {
    /**
     * Every public field is final and is assigned once from a lookup result that bind has already
     * checked for null, so code holding an instance can use them without null checks. Seven fields
     * share the PairedTextLayout type: this one and the error, globalData, storage, url, userId
     * and version text views.
     */
    public final PairedTextLayout cookiesTextView;
    /**
     * The seventeen fields prefixed debugButton, together with endpointGo, shareScreenshotButton
     * and shareUrlButton, are Buttons. bind casts each looked-up view to Button, so a layout that
     * puts one of these ids on a non-Button view fails with ClassCastException rather than the
     * missing-view exception.
     */
    public final Button debugButtonCrash;
    public final Button debugButtonDisconnectedView;
    public final Button debugButtonFingerprintAuth;
    public final Button debugButtonFingerprintEnable;
    public final Button debugButtonHideSplashScreen;
    public final Button debugButtonIdnowAutoAuthorize;
    public final Button debugButtonIdnowVideoAuthorize;
    public final Button debugButtonInsertLoginDetails;
    public final Button debugButtonLoadLinkTester;
    public final Button debugButtonRateDialog;
    public final Button debugButtonShowGlobalData;
    public final Button debugButtonShowLocalStorage;
    public final Button debugButtonShowPushTutorial;
    public final Button debugButtonShowQrCode;
    public final Button debugButtonSplashScreen;
    public final Button debugButtonUpgradeView;
    public final Button debugButtonWebviewToasts;
    /**
     * Typed as LinearLayout, so the view under R.id.debug_list_layout must be a LinearLayout or a
     * subclass for bind to succeed.
     */
    public final LinearLayout debugListLayout;
    public final Button endpointGo;
    /**
     * The three endpoint fields are looked up one after another in bind but have different types,
     * EditText, Spinner and Button, so each is cast separately.
     */
    public final EditText endpointOverride;
    public final Spinner endpointSpinner;
    public final PairedTextLayout errorTextView;
    public final PairedTextLayout globalDataTextView;
    /**
     * A child ScrollView found by lookup like the others, separate from the FrameLayout root held
     * in rootView.
     */
    public final ScrollView scrollView;
    public final Button shareScreenshotButton;
    public final Button shareUrlButton;
    /**
     * Private and typed as FrameLayout; bind casts its View argument to FrameLayout only after all
     * children are found, and callers read it through getRoot.
     */
    private final FrameLayout rootView;
    public final PairedTextLayout storageTextView;
    /**
     * The only plain TextView field; like every other field it is required and never null after
     * bind.
     */
    public final TextView urlOverrideTitle;
    public final PairedTextLayout urlTextView;
    public final PairedTextLayout userIdTextView;
    public final PairedTextLayout versionTextView;

    /**
     * Only stores its arguments and performs no checks, relying on bind to have rejected null
     * views first. Parameter order must match the argument list in bind exactly: many parameters
     * share the Button or PairedTextLayout type, so a swapped pair would still compile but would
     * wire fields to the wrong views.
     */
    private DebugMenuBinding(FrameLayout rootView, PairedTextLayout cookiesTextView, Button debugButtonCrash, Button debugButtonDisconnectedView, Button debugButtonFingerprintAuth, Button debugButtonFingerprintEnable, Button debugButtonHideSplashScreen, Button debugButtonIdnowAutoAuthorize, Button debugButtonIdnowVideoAuthorize, Button debugButtonInsertLoginDetails, Button debugButtonLoadLinkTester, Button debugButtonRateDialog, Button debugButtonShowGlobalData, Button debugButtonShowLocalStorage, Button debugButtonShowPushTutorial, Button debugButtonShowQrCode, Button debugButtonSplashScreen, Button debugButtonUpgradeView, Button debugButtonWebviewToasts, LinearLayout debugListLayout, Button endpointGo, EditText endpointOverride, Spinner endpointSpinner, PairedTextLayout errorTextView, PairedTextLayout globalDataTextView, ScrollView scrollView, Button shareScreenshotButton, Button shareUrlButton, PairedTextLayout storageTextView, TextView urlOverrideTitle, PairedTextLayout urlTextView, PairedTextLayout userIdTextView, PairedTextLayout versionTextView) {
        // The root is assigned first but is exposed only through getRoot, not as a public field.
        this.rootView = rootView;
        this.cookiesTextView = cookiesTextView;
        this.debugButtonCrash = debugButtonCrash;
        this.debugButtonDisconnectedView = debugButtonDisconnectedView;
        this.debugButtonFingerprintAuth = debugButtonFingerprintAuth;
        this.debugButtonFingerprintEnable = debugButtonFingerprintEnable;
        this.debugButtonHideSplashScreen = debugButtonHideSplashScreen;
        this.debugButtonIdnowAutoAuthorize = debugButtonIdnowAutoAuthorize;
        this.debugButtonIdnowVideoAuthorize = debugButtonIdnowVideoAuthorize;
        this.debugButtonInsertLoginDetails = debugButtonInsertLoginDetails;
        this.debugButtonLoadLinkTester = debugButtonLoadLinkTester;
        this.debugButtonRateDialog = debugButtonRateDialog;
        this.debugButtonShowGlobalData = debugButtonShowGlobalData;
        this.debugButtonShowLocalStorage = debugButtonShowLocalStorage;
        this.debugButtonShowPushTutorial = debugButtonShowPushTutorial;
        this.debugButtonShowQrCode = debugButtonShowQrCode;
        this.debugButtonSplashScreen = debugButtonSplashScreen;
        this.debugButtonUpgradeView = debugButtonUpgradeView;
        this.debugButtonWebviewToasts = debugButtonWebviewToasts;
        this.debugListLayout = debugListLayout;
        this.endpointGo = endpointGo;
        this.endpointOverride = endpointOverride;
        this.endpointSpinner = endpointSpinner;
        this.errorTextView = errorTextView;
        this.globalDataTextView = globalDataTextView;
        this.scrollView = scrollView;
        this.shareScreenshotButton = shareScreenshotButton;
        this.shareUrlButton = shareUrlButton;
        this.storageTextView = storageTextView;
        this.urlOverrideTitle = urlOverrideTitle;
        this.urlTextView = urlTextView;
        this.userIdTextView = userIdTextView;
        this.versionTextView = versionTextView;
    }

    /**
     * Requires a view already inflated from the debug menu layout; nothing is inflated here. The
     * thirty-two required children are looked up in alphabetical order of resource id, which is
     * also the order of the constructor parameters after the root. Each lookup is guarded by a
     * nested null check, so the constructor runs only when all of them exist.
     */
    public static DebugMenuBinding bind(View rootView) {
        // id always holds the resource id of the lookup being attempted. It is set before each
        // lookup so that, when a lookup returns null and control drops out of the nested ifs, id
        // still names the view that was not found.
        int id = R.id.cookies_textView;
        // A null result passes through the cast unchanged and is caught by the check below; a
        // non-null view of the wrong type throws ClassCastException here instead.
        PairedTextLayout cookiesTextView = (PairedTextLayout) ViewBindings.findChildViewById(rootView, R.id.cookies_textView);
        // On null, every remaining lookup is skipped and execution falls to the exception at the
        // end of the method with id unchanged.
        if (cookiesTextView != null) {
            // Example: if the layout lacks R.id.debug_button_crash, id is set to it here, the
            // lookup below returns null, the following if fails, and the exception message is
            // built from R.id.debug_button_crash; no view after it is looked up.
            id = R.id.debug_button_crash;
            Button debugButtonCrash = (Button) ViewBindings.findChildViewById(rootView, R.id.debug_button_crash);
            if (debugButtonCrash != null) {
                id = R.id.debug_button_disconnected_view;
                Button debugButtonDisconnectedView = (Button) ViewBindings.findChildViewById(rootView, R.id.debug_button_disconnected_view);
                if (debugButtonDisconnectedView != null) {
                    id = R.id.debug_button_fingerprint_auth;
                    Button debugButtonFingerprintAuth = (Button) ViewBindings.findChildViewById(rootView, R.id.debug_button_fingerprint_auth);
                    if (debugButtonFingerprintAuth != null) {
                        id = R.id.debug_button_fingerprint_enable;
                        // Only the first missing id in this order is reported. If both this view
                        // and a later one are absent, the message names this one, and the later
                        // one is reported only on a run where this one is present.
                        Button debugButtonFingerprintEnable = (Button) ViewBindings.findChildViewById(rootView, R.id.debug_button_fingerprint_enable);
                        if (debugButtonFingerprintEnable != null) {
                            id = R.id.debug_button_hide_splash_screen;
                            Button debugButtonHideSplashScreen = (Button) ViewBindings.findChildViewById(rootView, R.id.debug_button_hide_splash_screen);
                            if (debugButtonHideSplashScreen != null) {
                                id = R.id.debug_button_idnow_auto_authorize;
                                Button debugButtonIdnowAutoAuthorize = (Button) ViewBindings.findChildViewById(rootView, R.id.debug_button_idnow_auto_authorize);
                                if (debugButtonIdnowAutoAuthorize != null) {
                                    id = R.id.debug_button_idnow_video_authorize;
                                    Button debugButtonIdnowVideoAuthorize = (Button) ViewBindings.findChildViewById(rootView, R.id.debug_button_idnow_video_authorize);
                                    if (debugButtonIdnowVideoAuthorize != null) {
                                        id = R.id.debug_button_insert_login_details;
                                        Button debugButtonInsertLoginDetails = (Button) ViewBindings.findChildViewById(rootView, R.id.debug_button_insert_login_details);
                                        if (debugButtonInsertLoginDetails != null) {
                                            id = R.id.debug_button_load_link_tester;
                                            Button debugButtonLoadLinkTester = (Button) ViewBindings.findChildViewById(rootView, R.id.debug_button_load_link_tester);
                                            if (debugButtonLoadLinkTester != null) {
                                                id = R.id.debug_button_rate_dialog;
                                                Button debugButtonRateDialog = (Button) ViewBindings.findChildViewById(rootView, R.id.debug_button_rate_dialog);
                                                if (debugButtonRateDialog != null) {
                                                    id = R.id.debug_button_show_global_data;
                                                    // The debug_button_show ids follow the same
                                                    // three-step pattern of assigning id, looking up and
                                                    // casting, then checking for null.
                                                    Button debugButtonShowGlobalData = (Button) ViewBindings.findChildViewById(rootView, R.id.debug_button_show_global_data);
                                                    if (debugButtonShowGlobalData != null) {
                                                        id = R.id.debug_button_show_local_storage;
                                                        Button debugButtonShowLocalStorage = (Button) ViewBindings.findChildViewById(rootView, R.id.debug_button_show_local_storage);
                                                        if (debugButtonShowLocalStorage != null) {
                                                            id = R.id.debug_button_show_push_tutorial;
                                                            Button debugButtonShowPushTutorial = (Button) ViewBindings.findChildViewById(rootView, R.id.debug_button_show_push_tutorial);
                                                            if (debugButtonShowPushTutorial != null) {
                                                                id = R.id.debug_button_show_qr_code;
                                                                Button debugButtonShowQrCode = (Button) ViewBindings.findChildViewById(rootView, R.id.debug_button_show_qr_code);
                                                                if (debugButtonShowQrCode != null) {
                                                                    id = R.id.debug_button_splash_screen;
                                                                    Button debugButtonSplashScreen = (Button) ViewBindings.findChildViewById(rootView, R.id.debug_button_splash_screen);
                                                                    if (debugButtonSplashScreen != null) {
                                                                        id = R.id.debug_button_upgrade_view;
                                                                        Button debugButtonUpgradeView = (Button) ViewBindings.findChildViewById(rootView, R.id.debug_button_upgrade_view);
                                                                        if (debugButtonUpgradeView != null) {
                                                                            id = R.id.debug_button_webview_toasts;
                                                                            Button debugButtonWebviewToasts = (Button) ViewBindings.findChildViewById(rootView, R.id.debug_button_webview_toasts);
                                                                            if (debugButtonWebviewToasts != null) {
                                                                                id = R.id.debug_list_layout;
                                                                                // Switches from Button to LinearLayout; only the
                                                                                // cast changes between steps. Adding a required view
                                                                                // means inserting an id assignment, lookup and null
                                                                                // check at its place in this sequence, plus a
                                                                                // matching field, constructor parameter and argument
                                                                                // in the same position.
                                                                                LinearLayout debugListLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.debug_list_layout);
                                                                                if (debugListLayout != null) {
                                                                                    id = R.id.endpoint_go;
                                                                                    Button endpointGo = (Button) ViewBindings.findChildViewById(rootView, R.id.endpoint_go);
                                                                                    if (endpointGo != null) {
                                                                                        id = R.id.endpoint_override;
                                                                                        // bind only captures the EditText reference and
                                                                                        // leaves its text and listeners untouched.
                                                                                        EditText endpointOverride = (EditText) ViewBindings.findChildViewById(rootView, R.id.endpoint_override);
                                                                                        if (endpointOverride != null) {
                                                                                            id = R.id.endpoint_spinner;
                                                                                            // No adapter or selection is set on the Spinner
                                                                                            // here; the binding only holds the reference.
                                                                                            Spinner endpointSpinner = (Spinner) ViewBindings.findChildViewById(rootView, R.id.endpoint_spinner);
                                                                                            if (endpointSpinner != null) {
                                                                                                id = R.id.error_textView;
                                                                                                PairedTextLayout errorTextView = (PairedTextLayout) ViewBindings.findChildViewById(rootView, R.id.error_textView);
                                                                                                if (errorTextView != null) {
                                                                                                    id = R.id.global_data_textView;
                                                                                                    PairedTextLayout globalDataTextView = (PairedTextLayout) ViewBindings.findChildViewById(rootView, R.id.global_data_textView);
                                                                                                    if (globalDataTextView != null) {
                                                                                                        id = R.id.scroll_view;
                                                                                                        // Looked up as a child like the others and distinct
                                                                                                        // from the FrameLayout root held in rootView.
                                                                                                        ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(rootView, R.id.scroll_view);
                                                                                                        if (scrollView != null) {
                                                                                                            id = R.id.share_screenshot_button;
                                                                                                            Button shareScreenshotButton = (Button) ViewBindings.findChildViewById(rootView, R.id.share_screenshot_button);
                                                                                                            if (shareScreenshotButton != null) {
                                                                                                                id = R.id.share_url_button;
                                                                                                                Button shareUrlButton = (Button) ViewBindings.findChildViewById(rootView, R.id.share_url_button);
                                                                                                                if (shareUrlButton != null) {
                                                                                                                    id = R.id.storage_textView;
                                                                                                                    PairedTextLayout storageTextView = (PairedTextLayout) ViewBindings.findChildViewById(rootView, R.id.storage_textView);
                                                                                                                    if (storageTextView != null) {
                                                                                                                        id = R.id.url_override_title;
                                                                                                                        TextView urlOverrideTitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.url_override_title);
                                                                                                                        if (urlOverrideTitle != null) {
                                                                                                                            id = R.id.url_textView;
                                                                                                                            PairedTextLayout urlTextView = (PairedTextLayout) ViewBindings.findChildViewById(rootView, R.id.url_textView);
                                                                                                                            if (urlTextView != null) {
                                                                                                                                id = R.id.user_id_textView;
                                                                                                                                PairedTextLayout userIdTextView = (PairedTextLayout) ViewBindings.findChildViewById(rootView, R.id.user_id_textView);
                                                                                                                                if (userIdTextView != null) {
                                                                                                                                    id = R.id.version_textView;
                                                                                                                                    PairedTextLayout versionTextView = (PairedTextLayout) ViewBindings.findChildViewById(rootView, R.id.version_textView);
                                                                                                                                    // The last required lookup; reaching the inside of
                                                                                                                                    // this check means all thirty-two children were
                                                                                                                                    // found.
                                                                                                                                    if (versionTextView != null) {
                                                                                                                                        // The root is cast to FrameLayout only here, after
                                                                                                                                        // every child lookup has succeeded. A root of
                                                                                                                                        // another type therefore throws ClassCastException
                                                                                                                                        // instead of the missing-view NullPointerException,
                                                                                                                                        // even though all children were present. Arguments
                                                                                                                                        // follow the constructor's parameter order exactly.
                                                                                                                                        return new DebugMenuBinding((FrameLayout) rootView, cookiesTextView, debugButtonCrash, debugButtonDisconnectedView, debugButtonFingerprintAuth, debugButtonFingerprintEnable, debugButtonHideSplashScreen, debugButtonIdnowAutoAuthorize, debugButtonIdnowVideoAuthorize, debugButtonInsertLoginDetails, debugButtonLoadLinkTester, debugButtonRateDialog, debugButtonShowGlobalData, debugButtonShowLocalStorage, debugButtonShowPushTutorial, debugButtonShowQrCode, debugButtonSplashScreen, debugButtonUpgradeView, debugButtonWebviewToasts, debugListLayout, endpointGo, endpointOverride, endpointSpinner, errorTextView, globalDataTextView, scrollView, shareScreenshotButton, shareUrlButton, storageTextView, urlOverrideTitle, urlTextView, userIdTextView, versionTextView);
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; getResourceName turns the numeric id into
        // its package:type/entry name so the message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        // Callers get an unchecked exception whose message ends with that resource name, never a
        // null binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Returns the same root passed to bind, already typed as FrameLayout, so callers can use
     * FrameLayout methods without a cast.
     */
    @Override
    public FrameLayout getRoot() {
        return this.rootView;
    }
}
