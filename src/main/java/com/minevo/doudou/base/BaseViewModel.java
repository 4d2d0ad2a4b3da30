package com.minevo.doudou.base;

/**
 * Base of the view models that data binding layouts show.
 */
public class BaseViewModel {
}
