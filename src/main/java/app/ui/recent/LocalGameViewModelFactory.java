/*
 * Builds LocalGameViewModel instances for the assisted view-model factory mechanism. Each one
 * pairs a GameUseCaseImpl with the SavedStateHandle supplied at creation time.
 */
package app.ui.recent;

import androidx.annotation.NonNull;
import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.lanrero.easyfun.usecase.GameUseCaseImpl;
import com.lanrero.easyfun.view.recent.LocalGameViewModel;

import javax.inject.Inject;
import javax.inject.Provider;

public final class LocalGameViewModelFactory implements ViewModelAssistedFactory {

    public final Provider<GameUseCaseImpl> gameUseCaseProvider;

    @Inject
    public LocalGameViewModelFactory(Provider<GameUseCaseImpl> provider) {
        this.gameUseCaseProvider = provider;
    }

    @Override
    @NonNull
    public ViewModel create(SavedStateHandle savedStateHandle) {
        // The provider is queried inside create rather than in the constructor, so the use case is
        // only obtained when a view model is built.
        GameUseCaseImpl gameUseCase = this.gameUseCaseProvider.get();
        return new LocalGameViewModel(gameUseCase, savedStateHandle);
    }
}
