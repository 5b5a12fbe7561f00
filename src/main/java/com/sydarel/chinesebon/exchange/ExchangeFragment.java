/*
 * Shows match partners as a swipeable card stack, loaded page by page from the server, with
 * profile, like and skip actions on the top card. loadPartners sends the request and onResponse
 * hands non-empty pages to showPartners. The discarded callback asks for the next page when index
 * plus stack size reaches the loaded card count, and goes back to page 1 after a short page. Skips
 * by button and by finger share swipeCount, which at set counts shows a dialog in place of a
 * discard. onViewCreated sets the screen up only on the first pass or while
 * ChineseBon.analyticsEnabled is set.
 */
package com.sydarel.chinesebon.exchange;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sydarel.chinesebon.ChineseBon;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.bean.ExchangeMatchPartner;
import com.sydarel.chinesebon.bean.User;
import com.sydarel.chinesebon.chat.api.ChatManager;
import com.sydarel.chinesebon.http.ApiRequests;
import com.sydarel.chinesebon.http.bean.ExchangeMatchPartnersResponse;
import com.sydarel.chinesebon.plugins.analytics.Analytics;
import com.wenchao.cardstack.CardStack;

import java.util.List;
import java.util.Random;

public class ExchangeFragment extends Fragment implements Response.ErrorListener, Response.Listener<ExchangeMatchPartnersResponse> {
    /**
     * Delay in milliseconds that scheduleNextCard waits before discarding the top card after a
     * profile returns. It is static, so every instance shares it.
     */
    private static long refreshDelay = 650;

    private ImageView userInfoButton;

    private ImageView noButton;
    private ImageView likeButton;
    private CardStack cardStack;

    private PartnersAdapter adapter;

    private Activity activity;

    /**
     * Page number sent to the server, starting at 1. discarded advances it or resets it to 1, and
     * the refresh button and an empty answer past page 1 also reset it.
     */
    private int page;
    /**
     * Number of partners asked for per page; a non-empty response shorter than this marks the last
     * page.
     */
    private int pageSize = 15;

    /**
     * True when the latest non-empty page held fewer than pageSize partners, so the next load in
     * discarded starts again at page 1.
     */
    private boolean lastPage;
    /**
     * Set before a programmatic discard and cleared in the discarded(int, int) callback. The No button
     * ignores taps while it is true, so rapid taps cannot start a second discard.
     */
    private boolean isSwiping;

    /**
     * Inflated layout kept across view recreations while analytics is off. onCreateView detaches
     * it from any old parent before handing it back, since a view can have only one parent.
     */
    private View cachedView;
    /**
     * Counts discards from both the No button and finger swipes and drives the dialogs in
     * showNextCard and swipeEnd. It is reset to 0 only when the find-partners dialog is shown.
     */
    private int swipeCount = 0;

    /**
     * Size of the latest non-empty page; it is only logged in discarded.
     */
    private int lastListSize;
    /**
     * Set once the first batch reaches showPartners. Together with ChineseBon.analyticsEnabled it
     * decides whether onViewCreated sets the view up again.
     */
    private boolean dataLoaded = false;

    public static ExchangeFragment newInstance() {
        ExchangeFragment fragment = new ExchangeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The first batch builds the adapter on the current cardStack and makes the stack visible,
     * since onViewCreated starts it invisible. Later batches go to addPartners on the same
     * adapter.
     */
    private void showPartners(List<ExchangeMatchPartner> partners) {
        if (adapter == null) {
            adapter = new PartnersAdapter(activity, partners);
            cardStack.setAdapter(adapter);
            cardStack.setVisibility(View.VISIBLE);
        } else {
            adapter.addPartners(partners);
        }

        adapter.notifyDataSetChanged();

        dataLoaded = true;
    }

    /**
     * Opens the profile of the card at the stack's current index. Does nothing when there is no
     * adapter or no stack, or when the index is outside 0 to getCount() - 1.
     */
    private void openPartnerProfile() {
        if (adapter != null && cardStack != null && cardStack.getCurrIndex() >= 0) {
            int currIndex = cardStack.getCurrIndex();
            if (currIndex < adapter.getCount()) {
                final ExchangeMatchPartner item = (ExchangeMatchPartner) adapter.getItem(currIndex);
                if (item != null) {
                    // Started from this fragment, so that onActivityResult below gets the result.
                    ExchangeUserInfoActivity.start(this, item.getUserId());
                }
            }
        }
    }

    /**
     * This fragment is both the success and the error listener, so the answer arrives in
     * onResponse or onErrorResponse.
     */
    private void loadPartners() {
        ApiRequests.matchPartners(this, this, ChineseBon.currentUser.getUserId(), page, pageSize);
    }

    /**
     * Discards the top card unless the new swipeCount calls for a dialog: at exactly 5 when the
     * user cannot yet become a partner, or above 5 when they can and their partner list is not
     * full. When a dialog shows, no card is discarded and isSwiping stays false. For example, a
     * user who can be a partner sees the find-partners dialog on the sixth skip, and the count
     * then restarts at 0.
     */
    private void showNextCard() {
        if (cardStack != null) {
            swipeCount++;

            if (swipeCount == 5 && !ChineseBon.canBecomePartner()) {
                showCompleteInfoDialog();
            } else if (swipeCount > 5 && ChineseBon.canBecomePartner() && !ChineseBon.isPartnerFull()) {
                showFindPartnersDialog();
            } else {
                isSwiping = true;
                // discard the top card in a random direction
                Random r = new Random();
                // nextInt(4) yields 0 to 3, which goes to discardTop as the direction.
                int direction = r.nextInt(4);
                cardStack.discardTop(direction);
            }
        }
    }

    /**
     * Both buttons dismiss the dialog, and the positive one also opens
     * ExchangeUserSettingsActivity. swipeCount is left as is, so for a user who cannot become a
     * partner this dialog appears only when the count is exactly 5.
     */
    private void showCompleteInfoDialog() {
        new AlertDialog.Builder(getActivity())
                .setMessage(R.string.dialog_complete_information)
                .setTitle(R.string.dialog_title_tip)
                .setPositiveButton(getString(R.string.dialog_edit_now), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ExchangeUserSettingsActivity.start(getActivity());
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.dialog_later, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    private void showFindPartnersDialog() {
        // Reset here so that, under the same conditions, the dialog returns only after another six
        // discards.
        swipeCount = 0;

        new AlertDialog.Builder(getActivity())
                .setMessage(R.string.dialog_find_partners)
                .setTitle(R.string.dialog_title_tip)
                .setPositiveButton(getString(R.string.dialog_edit_now), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ExchangeUserSettingsActivity.start(getActivity());
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.dialog_later, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Posts showNextCard after refreshDelay on a Handler bound to the calling thread's looper. It
     * is used when a profile screen returns.
     */
    private void scheduleNextCard() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showNextCard();
            }
        }, refreshDelay);
    }

    /**
     * Failed requests are dropped with no message, and page keeps its value.
     */
    @Override
    public void onErrorResponse(VolleyError volleyError) {
    }

    @Override
    public void onResponse(ExchangeMatchPartnersResponse response) {
        String code = response.getCode();
        String message = response.getMessage();

        // Null or empty data on SUCCESS adds no cards and leaves lastPage and lastListSize at
        // their previous values; past page 1 it wraps paging back to page 1. The server message
        // is toasted whatever the code.
        if ("SUCCESS".equals(code)) {
            List<ExchangeMatchPartner> partners = response.getData();
            if (partners != null && partners.size() > 0) {
                lastListSize = partners.size();
                // With pageSize 15, a page of 9 partners sets lastPage, so the next load in
                // discarded starts over at page 1.
                lastPage = lastListSize < pageSize;
                showPartners(partners);
            } else if (page > 1) {
                page = 1;
                loadPartners();
            }
        }

        if (!TextUtils.isEmpty(message) && getActivity() != null) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 6 is handled. Both the cancel result and the followed result move on
        // to the next card after refreshDelay, and the followed one also shows a toast.
        if (requestCode == 6) {
            if (resultCode == ExchangeUserInfoActivity.resultCancel) {
                scheduleNextCard();
            }

            if (resultCode == ExchangeUserInfoActivity.resultFollowed) {
                scheduleNextCard();
                Toast.makeText(getActivity(), R.string.exchange_addto_focus_list, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for building the adapter in showPartners.
        this.activity = getActivity();
    }

    /**
     * With analytics on, a fresh view is inflated on each call. Otherwise one view is inflated
     * once into cachedView and returned again on later calls.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (ChineseBon.analyticsEnabled) {
            return inflater.inflate(R.layout.fragment_exchange, container, false);
        } else {
            if (cachedView == null) {
                // Inflated with no parent, since the same view may be returned on later calls with
                // different containers.
                cachedView = inflater.inflate(R.layout.fragment_exchange, null);
            }

            ViewGroup parent = (ViewGroup) cachedView.getParent();
            if (parent != null) {
                parent.removeView(cachedView);
            }
            return cachedView;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The same page name goes to onPageStart in onResume, pairing the two calls.
        Analytics.getInstance().onPageEnd("ExchangeFragment Screen");
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.getInstance().onPageStart("ExchangeFragment Screen");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Setup runs before any data has loaded or while analyticsEnabled is set; otherwise a
        // reused cachedView keeps its listeners and cards. The flag is cleared here, so later
        // recreations take the cached path in onCreateView.
        if (!dataLoaded || ChineseBon.analyticsEnabled) {
            ChineseBon.analyticsEnabled = false;

            userInfoButton = (ImageView)view.findViewById(R.id.user_info);
            noButton = (ImageView)view.findViewById(R.id.exchange_no);
            likeButton = (ImageView)view.findViewById(R.id.exchange_like);

            // Paging restarts and the adapter is dropped, so the first response builds a new
            // adapter for this cardStack.
            page = 1;
            adapter = null;

            cardStack = (CardStack) view.findViewById(R.id.card_stack);
            cardStack.setStackMargin(20);
            // Hidden until showPartners receives the first non-empty page.
            cardStack.setVisibility(View.INVISIBLE);

            userInfoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adapter != null && adapter.getCount() > 0) {
                        openPartnerProfile();
                    }
                }
            });

            // 点击No按钮触发
            noButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adapter != null && adapter.getCount() > 0) {
                        if (!isSwiping) {
                            showNextCard();
                        }
                    }
                }
            });

            likeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Follows the current card's user without discarding the card. A user who
                    // cannot yet become a partner gets the complete-information dialog and no
                    // request is sent.
                    if (adapter != null && cardStack != null && cardStack.getCurrIndex() >= 0 &&
                            cardStack.getCurrIndex() < adapter.getCount()) {
                        ExchangeMatchPartner item = (ExchangeMatchPartner) adapter.getItem(cardStack.getCurrIndex());
                        if (item != null) {
                            final Integer userId = ((ExchangeMatchPartner) adapter.getItem(cardStack.getCurrIndex())).getUserId();
                            if (!ChineseBon.canBecomePartner()) {
                                showCompleteInfoDialog();
                            } else {
                                ApiRequests.followUser(new Response.Listener<User>() {

                                    @Override
                                    public void onResponse(User user) {
                                        // Both branches show the same toast and send a greeting.
                                        // Only an id not yet in followNames is added, so each id
                                        // is stored once.
                                        if (ChineseBon.followNames.contains(userId + "")) {
                                            if (getActivity() != null) {
                                                Toast.makeText(getActivity(), R.string.exchange_addto_focus_list, Toast.LENGTH_SHORT).show();
                                            }

                                            ChatManager.getInstance().sendGreeting(userId + "");
                                        } else {
                                            if (getActivity() != null) {
                                                Toast.makeText(getActivity(), R.string.exchange_addto_focus_list, Toast.LENGTH_SHORT).show();
                                            }

                                            ChineseBon.followNames.add(userId + "");
                                            ChatManager.getInstance().sendGreeting(userId + "");
                                        }
                                    }

                                }, new Response.ErrorListener() {

                                    // Follow failures are not reported.
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                    }

                                }, ChineseBon.currentUser.getUserId(), userId);
                            }
                        }
                    }
                }
            });

            cardStack.setCanSwipe(true);

            // Matches the 300 compared against delta in swipeEnd(int, float).
            cardStack.setThreshold(300);

            cardStack.setListener(new CardStack.CardEventListener() {

                @Override
                public boolean swipeContinue(int position, float xOffsetRatio, float yOffsetRatio) {
                    // Every drag may continue; whether the card goes is decided in swipeEnd.
                    return true;
                }

                @Override
                public void topCardTapped() {
                    openPartnerProfile();
                }

                @Override
                public boolean swipeEnd(int position, float delta) {
                    // A swipe counts only when delta exceeds 300. A counted swipe returns true
                    // unless it meets the same dialog conditions as showNextCard. In that case,
                    // and for short swipes, false goes back to CardStack. Unlike showNextCard,
                    // this path does not set isSwiping.
                    boolean canSwipe = delta > 300 ? true : false;
                    if (canSwipe) {
                        swipeCount++;

                        if (swipeCount == 5 && !ChineseBon.canBecomePartner()) {
                            showCompleteInfoDialog();
                        } else if (swipeCount > 5 && ChineseBon.canBecomePartner() && !ChineseBon.isPartnerFull()) {
                            showFindPartnersDialog();
                        } else {
                            return true;
                        }

                    }
                    return false;
                }

                @Override
                public void discarded(int index, int direction) {
                    // Clears the flag set in showNextCard.
                    isSwiping = false;

                    // Loads more only when index plus the stack size equals the loaded card count
                    // exactly. For example, 15 cards with a stack size of 4 trigger the load at
                    // index 11.
                    int cardSize = cardStack.getAdapter().getCount();
                    int offset = index + cardStack.getStackSize();

                    ChineseBon.logDebug("cardSize:" + cardSize + " offset:" + offset + " lastListSize:" + lastListSize);
                    if (offset == cardSize) {
                        if (!lastPage) {
                            // After the last page, paging wraps back to page 1, so the stack keeps
                            // cycling through partners.
                            page++;
                        } else {
                            page = 1;
                        }
                        loadPartners();
                    }
                }

            });

            view.findViewById(R.id.refresh).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Asks for page 1 again without resetting the adapter, so showPartners hands
                    // the results to addPartners.
                    page = 1;
                    loadPartners();
                }

            });

            // First load for this setup; its answer makes the stack visible.
            loadPartners();
        }
    }
}
