/*
 * Five build stages, declared in order from SNAPSHOT through RELEASE.
 */
package com.fenreto.buildinfo

enum class BuildType {
    SNAPSHOT, alpha, beta, rc, RELEASE
}
