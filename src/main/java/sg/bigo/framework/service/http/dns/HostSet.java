/*
 * Empty HashSet of strings, stored by addToFetch as a placeholder.
 */
package sg.bigo.framework.service.http.dns;

import java.util.HashSet;

final class HostSet extends HashSet<String> {}
