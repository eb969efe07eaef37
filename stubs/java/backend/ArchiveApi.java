/*
 * Part of the backend replacement server (see BackendServer): endpoints of one area of the app.
 */
package backend;

class ArchiveApi {

	static void register() {
	}
}
