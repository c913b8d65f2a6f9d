/*
 * Callback contract for a ShowcaseView's show event and its two hide events, onShowcaseViewHide
 * and onShowcaseViewDidHide. NONE is a shared implementation whose methods do nothing, so it can
 * stand in wherever no real listener was given.
 */
package com.branotor.roadie.roadie1.showCase;

/**
 * Listener to detect any events fired by ShowcaseView.
 */
public interface OnShowcaseEventListener {

    public void onShowcaseViewHide(ShowcaseView showcaseView);

    public void onShowcaseViewDidHide(ShowcaseView showcaseView);

    public void onShowcaseViewShow(ShowcaseView showcaseView);

    public OnShowcaseEventListener NONE = new OnShowcaseEventListener() {
        @Override
        public void onShowcaseViewHide(ShowcaseView showcaseView) {

        }

        @Override
        public void onShowcaseViewDidHide(ShowcaseView showcaseView) {

        }

        @Override
        public void onShowcaseViewShow(ShowcaseView showcaseView) {

        }
    };
}
