/*
 * A subtype of ResourceSource that adds no members of its own.
 */
package com.mivorio.dev649829.app645835;

public interface ExtendedResourceSource extends ResourceSource {
}
