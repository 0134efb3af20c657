/*
 * Empty abstract base that ties the app's view models to the lifecycle ViewModel type.
 */
package app.ui.base;

import androidx.lifecycle.ViewModel;

public abstract class BaseViewModel extends ViewModel {
}
