package com.mivorio.dev649829.app645835;

/**
 * Base of ExtendedResourceSource; no member of it is called.
 */
public interface ResourceSource {
}
