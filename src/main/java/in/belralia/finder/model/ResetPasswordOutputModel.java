/*
 * Adds nothing to OutputModel; a reply carries only its flag and message.
 */
package in.belralia.finder.model;

public class ResetPasswordOutputModel extends OutputModel {
}
