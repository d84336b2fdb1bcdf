package com.dalteza.fusionapplication.common.base;

/** Base of the screens' presenters; BaseView is what a presenter drives. */
public abstract class BasePresenter {

    public interface BaseView {
        void showLoading();

        void hideLoading();

        /** A view that shows no errors leaves these as they are. */
        default void showError(int messageRes) {
        }

        default void showError(String message) {
        }
    }
}
