/*
 * Empty type used as both the argument and the result of the page async task.
 */
package com.p.launcher.allapps.horizontal;

final class AsyncTaskPageData {
}
