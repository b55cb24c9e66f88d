package imagepicker.core.presenter;

/**
 * Holds the view a presenter reports to while it is attached.
 */
public class PresenterBase<V> {

    public V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
    }

    public boolean isViewAttached() {
        return view != null;
    }
}
