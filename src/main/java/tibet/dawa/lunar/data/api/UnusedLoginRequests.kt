package tibet.dawa.lunar.data.api

// Bodies of the Google and SMS endpoints, which nothing in the app calls.
class GoogleLoginRequest(val idToken: String)

class SendCodeRequest(val phone: String)

class SmsLoginRequest(val phone: String, val code: String)
