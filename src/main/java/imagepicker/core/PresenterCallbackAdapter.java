package imagepicker.core;

import imagepicker.core.presenter.PresenterCallback;

/**
 * Links loader callbacks back to PickerPresenter; the delivery tasks reach the view through it.
 */
public class PresenterCallbackAdapter implements PresenterCallback {

    public final PickerPresenter presenter;

    public PresenterCallbackAdapter(PickerPresenter presenter) {
        this.presenter = presenter;
    }


}
