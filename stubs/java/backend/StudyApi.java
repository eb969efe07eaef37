/*
 * Part of the backend replacement server (see BackendServer): endpoints of one area of the app.
 */
package backend;

class StudyApi {

	static void register() {
	}
}
