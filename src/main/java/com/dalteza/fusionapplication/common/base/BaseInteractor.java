package com.dalteza.fusionapplication.common.base;

/** Base of the screens' interactors (the presenters' data side). */
public abstract class BaseInteractor {
}
