/*
 * Declares an empty class whose only member is a no-argument constructor that does nothing.
 */
package com.quadefen.entity.article;

public class ArticleBear {

    public ArticleBear() {
    }
}
