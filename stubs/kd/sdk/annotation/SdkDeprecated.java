/* Stand-in for the platform's SdkDeprecated: marks a member that the SDK no longer recommends. */
package kd.sdk.annotation;

public @interface SdkDeprecated {
}
